package com.melsafen.api;

public class AutoSingletone {

    //SERVER
    public final String TEST_URL = "https://api.shop.example/AndroidPhpRest/index.php/Android_apis";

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
