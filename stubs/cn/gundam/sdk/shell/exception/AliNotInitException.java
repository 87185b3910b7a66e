package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC game SDK: a call before initSdk succeeded.
 */
public class AliNotInitException extends Exception {
}
