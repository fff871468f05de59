/*
 * Declares upload fields (a base URI, a URI suffix, a file path and a uuid) and offers no
 * accessors for them.
 */
package com.norletor.pretouch.b1;

public class UploadBean {
    private String baseUri,suffixUri,uploadFilePath;//入口，后缀，文件路径
    private String uuid;
}
