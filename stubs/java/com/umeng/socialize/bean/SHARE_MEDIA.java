// Stand-in for UMeng social's SHARE_MEDIA (com.umeng.socialize), written from this app's callers: the
// platforms the app signs in with or shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
