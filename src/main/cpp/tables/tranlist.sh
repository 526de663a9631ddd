#!/bin/sh
# Writes $1/tranlist.h, the traditional and simplified lists of ChineseTranList, from OpenCC's
# character tables (Debian package opencc: opencc_dict and /usr/share/opencc/*.ocd2).
# Pairs: each TSCharacters entry whose traditional char and first simplified char are single BMP
# chars and differ, except a char that OpenCC also lists as its own simplified form (乾 干/乾).
# The Java side fills Tran2Simp and Simp2Tran pair by pair, a later pair overwriting an earlier
# one, so the pair that gives each simplified char its STCharacters first choice comes last
# (the char itself as an identity pair when that choice is the char or is not among the pairs).
set -e
OUT="$1"
D=/usr/share/opencc
TMP=$(mktemp -d)
trap 'rm -rf "$TMP"' EXIT
opencc_dict -i "$D/TSCharacters.ocd2" -o "$TMP/ts.txt" -f ocd2 -t text
opencc_dict -i "$D/STCharacters.ocd2" -o "$TMP/st.txt" -f ocd2 -t text
export LC_ALL=C
awk -F '\t' '
function one(c) { return length(c) == 3 && c ~ /^[\340-\357]/ }
FNR == NR { split($2, a, " "); first[$1] = a[1]; next }
{
	n = split($2, a, " ")
	if (!one($1) || !one(a[1])) next
	for (i = 1; i <= n; i++) if (a[i] == $1) next
	t[++np] = $1; s[np] = a[1]; key[$1] = 1; has[a[1] SUBSEP $1] = 1; simp[a[1]] = 1
}
END {
	for (c in simp) {
		p = (c in first) ? first[c] : ""
		if (p != c && (c SUBSEP p) in has) fin[c] = p
		else if (!(c in first)) {
			m = 0
			for (i = 1; i <= np; i++) if (s[i] == c) { m++; q = t[i] }
			fin[c] = (m == 1) ? q : c
		} else fin[c] = c
		if (fin[c] == c && !(c in key)) print 1 "\t" c "\t" c
	}
	for (i = 1; i <= np; i++) print (fin[s[i]] == t[i]) "\t" t[i] "\t" s[i]
}' "$TMP/st.txt" "$TMP/ts.txt" | sort -t '	' -k1,1 -k2,2 > "$TMP/pairs.txt"
awk -F '\t' '
function list(name, col,   i, j, l) {
	print "static const char " name "[] ="
	for (i = 1; i <= n; i += 32) {
		l = ""
		for (j = i; j < i + 32 && j <= n; j++) l = l c[j, col]
		print "\t\"" l "\""
	}
	print ";"
}
{ n++; c[n, 2] = $2; c[n, 3] = $3 }
END {
	print "/* Made by tables/tranlist.sh from OpenCC TSCharacters/STCharacters: " n " pairs. */"
	list("TRAN_TRAD", 2); list("TRAN_SIMP", 3)
}' "$TMP/pairs.txt" > "$OUT/tranlist.h"
