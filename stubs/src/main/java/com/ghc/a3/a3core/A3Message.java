// Stand-in for the host program's API (com.ghc.*): a message as the host passes it around: a header and a body.
package com.ghc.a3.a3core;

public class A3Message {
    private Message header;
    private Message body;

    public A3Message(Message header, Message body) {
        this.header = header;
        this.body = body;
    }

    public Message getHeader() {
        return header;
    }

    public void setHeader(Message header) {
        this.header = header;
    }

    public Message getBody() {
        return body;
    }

    public void setBody(Message body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "header " + header + " body " + body;
    }
}
