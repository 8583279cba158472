package com.calmerio.android.apizendesk.model;

/**
 * Answer of business_hours/schedules.json. Nothing reads its contents.
 */
public class ScheduleResponse extends ZendeskResponse {
}
