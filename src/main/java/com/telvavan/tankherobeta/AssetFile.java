/*
 * Pairs a loaded asset's byte buffer with its valid byte count.
 */
package com.telvavan.tankherobeta;

import java.nio.ByteBuffer;

class AssetFile
{
	ByteBuffer bytebuffer = null;
	int numBytes;
}
