package com.torlelio.customermobile.event;

/**
 * WeChat payment success of a call membership: BuyCallMemberActivity receives it and opens the
 * success screen (no class in the tree posts it).
 */
public class CallMemberPaySuccessEvent {
}
