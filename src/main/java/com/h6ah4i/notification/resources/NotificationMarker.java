/*
 * Declares an empty final class with no fields or methods, so it holds no state.
 */
package com.h6ah4i.notification.resources;

public final class NotificationMarker {
}
