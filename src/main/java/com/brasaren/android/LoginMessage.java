/*
 * Empty ServerMessage subtype, one of the message classes listed in ErrorMessages.
 */
package com.brasaren.android;

public class LoginMessage extends ServerMessage  {

}
