package com.lorvono.xdzl.media.exceptions;

/**
 * Thrown when a source path does not name an existing file.
 */
public class QlMediaSourceNotExistsException extends Exception {
    public QlMediaSourceNotExistsException(String path) {
        super("media source not exists,path=" + path);
    }
}
