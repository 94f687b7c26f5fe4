// Stand-in for the umeng share service (not served by any registry).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
