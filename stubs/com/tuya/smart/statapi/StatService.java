// Stand-in for the statistics service: records nothing.
package com.tuya.smart.statapi;

public class StatService {

    public void a(String eventId) {
    }
}
