// Stand-in for the maker's passport SDK: what an SMS-code login answers.
package com.bytedance.sdk.account.mobile.query;

public class QuickLoginQueryObj {
    public String mMobile;
}
