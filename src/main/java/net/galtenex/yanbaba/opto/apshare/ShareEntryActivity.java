package net.galtenex.yanbaba.opto.apshare;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 分享
 */
public class ShareEntryActivity extends WBShareCallBackActivity {

}
