package com.solsalio.anim;

/** OUT: the view comes into sight; IN: it goes away. */
public enum AnimationDirection {
    IN, OUT
}
