/*
 * Empty class with no fields or methods.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit;

public class VideoEditBean  {

}
