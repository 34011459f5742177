package com.yandex.metrica.networktasks.impl;

import android.net.Uri;

public final class HttpsUrl {
    public final String url;

    public HttpsUrl(String input) {
        String result = input;

        if (!(input == null || input.length() == 0)) {
            Uri original = Uri.parse(input);
            if ("http".equals(original.getScheme())) {
                result = original.buildUpon().scheme("https").build().toString();
            }
        }

        url = result;
    }
}
