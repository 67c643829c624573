// Stand-in for the maker's network SDK (adnet): builder of a GET whose body is saved to a file
// (in the given directory, named by fileName or else by the URL's last path segment).
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;

public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {
    public OkDownloadBuilder fileDircetory(File dir) {
        fileDir = dir;
        return this;
    }

    public OkDownloadBuilder fileName(String name) {
        fileName = name;
        return this;
    }

    public void file(NetCallback callback) {
        enqueue(FILE, callback);
    }

    public NetResponse<File, OkDownloadBuilder> file() {
        return execute(FILE);
    }

    public void download(File dir, NetCallback callback) {
        fileDircetory(dir).file(callback);
    }

    public NetResponse<File, OkDownloadBuilder> download(File dir) {
        return fileDircetory(dir).file();
    }
}
