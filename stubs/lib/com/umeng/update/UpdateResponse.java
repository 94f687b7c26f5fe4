// Stand-in for the umeng update service (not served by any registry): an update's details.
package com.umeng.update;

public class UpdateResponse {
}
