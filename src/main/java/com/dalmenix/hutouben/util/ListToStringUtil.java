package com.dalmenix.hutouben.util;

/**
 * Held by RepairTvFragment as a field; no code calls any member of it.
 */
public class ListToStringUtil {
}
