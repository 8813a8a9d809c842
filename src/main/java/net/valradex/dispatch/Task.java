package net.valradex.dispatch;

public abstract class Task implements Runnable {
}
