// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the message a share request carries.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries, e.g. a web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public String title;

    public String description;

    /**
     * WeChat refuses a share whose thumbData is over 32 KB; nothing in this stub checks its size.
     */
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
