/*
 * Stand-in for the host platform's SdkDeprecated annotation: marks a member as no longer
 * recommended. It has no effect here.
 */
package kd.sdk.annotation;

/**
 * Marks an SDK member that should no longer be used.
 */
public @interface SdkDeprecated {
}
