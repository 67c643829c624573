// Stand-in for the maker's passport SDK: what a send-code call answers.
package com.bytedance.sdk.account.mobile.query;

public class SendCodeQueryObj {
    public int mResendTime;
    public int mError;
    public String mErrorMsg;
}
