/*
 * Throwable that carries only a LoadTask, with no message or cause.
 */
package com.daldato.appupdate;

@SuppressWarnings("serial")
class DownloadException extends Throwable {
    final LoadTask response;

    DownloadException(LoadTask response) {
        this.response = response;
    }
}
