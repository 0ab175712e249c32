/*
 * Declares no fields or methods; only its type tells this event apart from others.
 */
package com.fenvitec.tpimageapplibrary.event;

public class newPostsAvailableEvent {

}
