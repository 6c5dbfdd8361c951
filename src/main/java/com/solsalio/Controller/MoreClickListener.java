package com.solsalio.Controller;

/** Told before CurtainPanel's "more" button opens the full list. */
public interface MoreClickListener {
    void onMoreClick();
}
