package com.dallevex.mtp.hyhotfix.basic;

import com.dallevex.mtp.hyns.wup.WupProtocol;

/**
 * The WUP protocol of the hotfix api ({@link HotFixWupApi}), with its own transporter and URL.
 */
public class HotFixWupProtocol extends WupProtocol {
}
