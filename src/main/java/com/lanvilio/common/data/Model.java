package com.lanvilio.common.data;

/**
 * Base of the SDK's data objects handed to the app (see SelectableModel).
 */
public class Model {
}
