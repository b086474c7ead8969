// Stand-in for videocache's HttpProxyCacheServer, which Maven Central does not serve: no local
// proxy runs, so a video url plays straight from its source.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
