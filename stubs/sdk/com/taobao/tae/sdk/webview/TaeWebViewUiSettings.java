// Stand-in for the outside Taobao (TAE) shop SDK: not served by any registry. The app only creates it and passes it on.
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
}
