// Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp), written from this app's callers:
// only its FileInput, the description of one file part of a multipart upload (form field name, file
// name, file), which the app hands to BaseActivity.uploadFile.
package com.zhy.http.okhttp.builder;

import java.io.File;

public class PostFormBuilder {

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
