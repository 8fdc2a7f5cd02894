/*
 * Extends the base upgrade-check result with one bundleMd5 string.
 */
package com.prideren.im.api.entity;

import com.prideren.base.model.CheckUpgradeResult;

public class CheckAppUpgradeResult extends CheckUpgradeResult {
    public String bundleMd5;
}
