// Stand-in for the outside Alibaba cloud push channel SDK: not served by any registry. A pushed message; the app
// reads none of its members.
package com.alibaba.cchannel.push.receiver;

public class CPushMessage {
}
