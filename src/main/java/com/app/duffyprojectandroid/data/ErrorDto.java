package com.app.duffyprojectandroid.data;

/**
 * One failed call as RetroFitCaller reports it: the caller's status, the HTTP or transport code
 * and a message.
 */
public class ErrorDto {

    public int httpStatus;
    public int serverCode;
    public String message;

    public ErrorDto(int httpStatus, int serverCode, String message) {
        this.httpStatus = httpStatus;
        this.serverCode = serverCode;
        this.message = message;
    }
}
