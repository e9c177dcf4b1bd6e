/* Stand-in for the Umeng social SDK's share board entry (a type only; see com.umeng.socialize.ShareAction). */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
