/*
 * Holds the inputs for forming a request URL from a list of candidate hosts: the hosts, the index
 * of the host being tried, the last formed url, and two callbacks that supply a config and add its
 * parameters to a Uri.Builder. attemptIndex and url are public mutable fields.
 */
package com.yandex.metrica.networktasks.api;

import android.net.Uri;

import java.util.List;

public final class FullUrlFormer<C> {
    public final List<String> hosts;
    // index of the host being tried, -1 before the first attempt
    public int attemptIndex = -1;
    public String url;
    public final ConfigProvider<C> configProvider;
    public final ParamsAppender<C> paramsAppender;

    public FullUrlFormer(List<String> hosts, ConfigProvider<C> configProvider, ParamsAppender<C> paramsAppender) {
        this.hosts = hosts;
        this.configProvider = configProvider;
        this.paramsAppender = paramsAppender;
    }

    public interface ConfigProvider<C> {
        C getConfig();
    }

    /**
     * Mutates the given Uri.Builder in place and returns nothing.
     */
    public interface ParamsAppender<C> {
        void appendParams(Uri.Builder builder, C config);
    }
}
