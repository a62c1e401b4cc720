package com.lanriren;

/**
 * The SDK's configuration, given to Batch.setConfig before the first start. serverUrl is the one
 * setting for the address of the server that all webservices ask (the local replacement by
 * default, stubs/server); the tests point it elsewhere.
 */
public final class Config {

    public static String serverUrl = "http://127.0.0.1:8690";

    public final String apiKey;
    public boolean debug = false;
    public boolean sandbox = false;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
