package com.easytech.lib;

/**
 * Update check. The game keeps a field of this type and calls nothing on it.
 */
public class CheckUpdate {
}
