/*
 * Empty final class with no members or behavior.
 */
package com.yandex.metrica.networktasks.impl;

public final class RequestPerformer {
}
