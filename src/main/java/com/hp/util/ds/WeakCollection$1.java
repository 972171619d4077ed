package com.hp.util.ds;

/**
 * Declares no fields or methods.
 */
class WeakCollection$1
{
}
