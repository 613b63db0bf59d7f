package com.aldano.werewolfkilled.kernel;

/**
 * This class defines the possible state values
 */
 enum State {
     READ_LEN,
     READ_BODY
}
