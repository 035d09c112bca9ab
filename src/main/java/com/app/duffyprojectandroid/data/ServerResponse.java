package com.app.duffyprojectandroid.data;

/**
 * The keys that every answer of index_function.php carries, read by Gson.
 */
public class ServerResponse {

    private int success;
    private int status;
    private String msg;

    public int getSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
