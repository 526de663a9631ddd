/* ExpandFile and the packing of the data files. Format: 4 bytes expanded length (little
   endian), then groups of a flag byte and 8 items, bit 0 first: 0 = one literal byte, 1 = a
   copy of 3 bytes: distance back (1..65535, little endian) and length - 3 (3..258). */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include "lunar.h"

#define WIN 65535
#define MAXLEN 258

int lunar_unpack(const unsigned char *src, int n, unsigned char *dst, int cap)
{
	int i = 4, o = 0, len, dist, k, bit = 8;
	unsigned char flags = 0;

	if (n < 4)
		return 0;
	len = src[0] | src[1] << 8 | src[2] << 16 | src[3] << 24;
	if (len < 0 || len > cap)
		return 0;
	while (o < len) {
		if (bit == 8) {
			if (i >= n)
				return 0;
			flags = src[i++];
			bit = 0;
		}
		if (flags >> bit++ & 1) {
			if (i + 3 > n)
				return 0;
			dist = src[i] | src[i + 1] << 8;
			k = src[i + 2] + 3;
			i += 3;
			if (dist == 0 || dist > o || k > len - o)
				return 0;
			for (; k > 0; k--, o++)
				dst[o] = dst[o - dist];
		} else {
			if (i >= n)
				return 0;
			dst[o++] = src[i++];
		}
	}
	return o;
}

JNIEXPORT jint JNICALL Java_com_renroTor_CFarmcale2100_CFarmcale2100_ExpandFile(JNIEnv *env, jclass cls, jbyteArray src, jbyteArray dst, jint mode, jint start, jint len)
{
	int n = src ? (*env)->GetArrayLength(env, src) : 0, cap = dst ? (*env)->GetArrayLength(env, dst) : 0, r;
	jbyte *s, *d;

	if (start < 0 || start >= n || len <= 0)
		return 0;
	if (len > n - start)
		len = n - start;
	s = (*env)->GetByteArrayElements(env, src, NULL);
	d = (*env)->GetByteArrayElements(env, dst, NULL);
	r = s && d ? lunar_unpack((unsigned char *)s + start, len, (unsigned char *)d, cap) : 0;
	if (d)
		(*env)->ReleaseByteArrayElements(env, dst, d, 0);
	if (s)
		(*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
	return r;
}

#ifdef LUNAR_GEN
/* greedy LZSS with hash chains over 3-byte prefixes */
int lunar_pack(const unsigned char *src, int n, unsigned char *dst, int cap)
{
	int *head = malloc(65536 * sizeof(int)), *prev = malloc((n + 1) * sizeof(int));
	int i = 0, o = 4, fl = -1, bit = 8, h, c, best, bd, l, chain;

	if (!head || !prev || cap < 4) {
		free(head);
		free(prev);
		return 0;
	}
	for (h = 0; h < 65536; h++)
		head[h] = -1;
	dst[0] = n;
	dst[1] = n >> 8;
	dst[2] = n >> 16;
	dst[3] = n >> 24;
	while (i < n) {
		if (bit == 8) {
			if (o >= cap)
				goto full;
			fl = o++;
			dst[fl] = 0;
			bit = 0;
		}
		best = 0;
		bd = 0;
		if (i + 3 <= n) {
			h = (src[i] << 8 ^ src[i + 1] << 4 ^ src[i + 2]) & 0xffff;
			for (c = head[h], chain = 0; c >= 0 && i - c <= WIN && chain < 256; c = prev[c], chain++) {
				for (l = 0; l < MAXLEN && i + l < n && src[c + l] == src[i + l]; l++)
					;
				if (l > best) {
					best = l;
					bd = i - c;
				}
			}
		}
		if (best >= 3) {
			if (o + 3 > cap)
				goto full;
			dst[fl] |= 1 << bit;
			dst[o++] = bd;
			dst[o++] = bd >> 8;
			dst[o++] = best - 3;
		} else {
			if (o >= cap)
				goto full;
			dst[o++] = src[i];
			best = 1;
		}
		bit++;
		for (l = 0; l < best; l++, i++)
			if (i + 3 <= n) {
				h = (src[i] << 8 ^ src[i + 1] << 4 ^ src[i + 2]) & 0xffff;
				prev[i] = head[h];
				head[h] = i;
			}
	}
	free(head);
	free(prev);
	return o;
full:
	free(head);
	free(prev);
	return 0;
}
#endif
