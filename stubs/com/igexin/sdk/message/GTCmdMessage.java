package com.igexin.sdk.message;

/** Stand-in for the Getui push SDK's command result. */
public class GTCmdMessage {
}
