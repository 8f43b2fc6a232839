package com.melsafen.api;

public class AutoSingletone {

    //SERVER: the system property melsafen.api.url points the app at another server, e.g. a local stand-in
    public final String TEST_URL = System.getProperty("melsafen.api.url", "https://api.shop.example/AndroidPhpRest/index.php/Android_apis");

    private static final AutoSingletone ourInstance = new AutoSingletone();

    public static boolean isNull(CharSequence s) {
        return (s == null ||
                s.toString().equals("") ||
                s.toString().equals(" ") ||
                s.toString().length() == 0 ||
                s.toString().equals("null")
        );
    }

    public static AutoSingletone getInstance() {
        return ourInstance;
    }

    private AutoSingletone() {
    }

}
