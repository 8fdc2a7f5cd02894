package com.lanvilio.vcm.logic.common;

/**
 * Base of every request, response and notification payload exchanged with the engine as JSON
 * (see LogicTask and NotifyManager).
 */
public class Model {
}
