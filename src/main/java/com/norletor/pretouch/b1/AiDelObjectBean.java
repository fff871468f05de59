/*
 * Holds four strings (a base URI, a URI, a name and a password), each set and read through plain
 * accessors, and renders them as one brace-wrapped text block of single-quoted key/value pairs.
 */
package com.norletor.pretouch.b1;

public class AiDelObjectBean {
    private String baseUri,uri,name,password;

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Builds the text by plain concatenation with a newline and tab before each pair, so a null
     * field appears as the word null inside its quotes.
     */
    public String getString(){
        return "{" +
                "\n\t'baseUri':'"+baseUri+"'"+
                ",\n\t'uri':'"+uri+"'"+
                ",\n\t'name':'"+name+"'"+
                ",\n\t'password':'"+password+"'"+
                "\n}";
    }

    public String getUri() {
        return uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
