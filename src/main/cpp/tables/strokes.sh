#!/bin/sh
# Writes $1/strokes.h, the stroke tables of the name screen (name.c), from the Unihan data that
# Debian's unicode-data package serves (bzip2 text files and CJKRadicals.txt under /usr/share/unicode).
#  - Big5 stroke ranges: Big5 orders its two levels (A440-C67E, C940-F9D5) by stroke count as counted
#    in Taiwan. The block of each count is found by fitting a rising step to kTotalStrokes along the
#    Big5 order, each step then moved to the nearby point where the radicals start again.
#  - modern count of a character: its Big5 block's count, else its (last) kTotalStrokes.
#  - 康熙 count: the modern count with the radical (kRSUnicode) counted in its full form where the
#    character has it shortened (the modern count less the residual strokes is below the full radical's
#    strokes, which go by the Kangxi radical groups): a Big5 character gains the full form's strokes
#    less those of the short form as Big5 counts it (氵 3, 艹 4, 辶 4, 阝 3, 礻 5, 衤 6 ...); any other
#    character counts the full radical plus the residual strokes. A character whose residual is
#    negative (王 96.-1: the short form itself) keeps its own count.
#  - radical block starts: the unified ideograph of each of the 214 radicals (CJKRadicals.txt).
set -e
export LC_ALL=C
OUT="$1"; U="${UNIHAN_DIR:-/usr/share/unicode}"
[ -f "$U/Unihan_IRGSources.txt.bz2" ] || { echo "strokes.sh: no Unihan data in $U (Debian package unicode-data)" >&2; exit 1; }
bzcat "$U/Unihan_IRGSources.txt.bz2" "$U/Unihan_OtherMappings.txt.bz2" |
awk -F'[\t;] *' -v RADS="$U/CJKRadicals.txt" '
function hex(s,  i, n) { n = 0; s = tolower(s); for (i = 1; i <= length(s); i++) n = n*16 + index("0123456789abcdef", substr(s, i, 1)) - 1; return n }
function rs(v,  a, b) { split(v, a, " "); sub(/\047/, "", a[1]); split(a[1], b, "."); RAD = b[1]+0; RES = b[2]+0 }
# fits a rising step of counts to the level k[lo..hi] of the Big5 list, then writes the ranges
function level(lo, hi,  i, s, best, bs, c, n, f, nb, bi, bc, st, b, j, d, prev) {
  for (s = 1; s <= 64; s++) c[s] = (k[lo] != s)
  for (i = lo+1; i <= hi; i++) {
    best = 1e9
    for (s = 1; s <= 64; s++) { if (c[s] < best) { best = c[s]; bs = s } pb[i*65+s] = bs; n[s] = best + (k[i] != s) }
    for (s = 1; s <= 64; s++) c[s] = n[s]
  }
  best = 1e9; for (s = 1; s <= 64; s++) if (c[s] < best) { best = c[s]; bs = s }
  for (i = hi; i >= lo; i--) { f[i] = bs; if (i > lo) bs = pb[i*65+bs] }
  nb = 0; for (i = lo; i <= hi; i++) if (i == lo || f[i] != f[i-1]) { bi[++nb] = i; bc[nb] = f[i] }
  bi[nb+1] = hi+1; prev = lo; st[1] = lo
  for (b = 2; b <= nb; b++) {
    st[b] = bi[b]; d = 1e9
    for (j = bi[b]-12; j <= bi[b]+12; j++)
      if (j > prev && j < bi[b+1] && r[j-1] - r[j] >= 40 && (j-bi[b])*(j-bi[b]) < d) { d = (j-bi[b])*(j-bi[b]); st[b] = j }
    prev = st[b]
  }
  st[nb+1] = hi+1
  for (b = 1; b <= nb; b++) {
    printf " {0x%s, 0x%s, %d},\n", code[st[b]], code[st[b+1]-1], bc[b]; NR_RANGES++
    for (i = st[b]; i < st[b+1]; i++) now[cp[i]] = bc[b]
  }
}
BEGIN {
  while ((getline line < RADS) > 0) if (line ~ /^[0-9]+;/ && line !~ /\047/) { split(line, a, "; *"); radch[a[1]+0] = a[3] }
  split("1 7 30 61 95 118 147 167 176 187 195 201 205 209 211 212 214", g, " ")
  for (x = 1; x <= 214; x++) for (i = 1; i <= 17; i++) if (x >= g[i]) radst[x] = i
  # short radical forms and their strokes as Big5 counts them
  split("61 3 64 3 85 3 94 3 96 4 113 5 122 5 125 4 130 4 140 4 145 6 162 4 163 3 170 3", a, " ")
  for (i = 1; i in a; i += 2) form[a[i]] = a[i+1]
}
/^U\+/ {
  u = hex(substr($1, 3)); if (u < 13312 || u > 40959) next
  if ($2 == "kTotalStrokes") { n = split($3, a, " "); ts[u] = a[n]+0 }
  else if ($2 == "kRSUnicode") { rs($3); ur[u] = RAD; res[u] = RES }
  else if ($2 == "kBigFive") b5[hex($3)] = u
}
END {
  print "/* Made by tables/strokes.sh from Unihan (Debian unicode-data); not to be edited. */"
  print "static const struct { unsigned short b, e; unsigned char n; } nm_range[] = {"
  for (lv = 0; lv < 2; lv++) {
    m = 0; delete k
    for (lead = (lv ? 201 : 164); lead <= (lv ? 249 : 198); lead++)
      for (t = 64; t <= 254; t++) {
        v = lead*256 + t
        if ((t > 126 && t < 161) || v > (lv ? 63957 : 50814) || !(v in b5)) continue
        m++; code[m] = sprintf("%04x", v); cp[m] = b5[v]; k[m] = ts[b5[v]]; r[m] = ur[b5[v]]
      }
    level(1, m)
  }
  print "};"
  printf "#define NM_RANGES %d\n", NR_RANGES
  print "static const unsigned short nm_radstart[214] = {"
  for (x = 1; x <= 214; x++) printf "0x%s,%s", tolower(radch[x]), (x % 12 ? "" : "\n")
  print "};"
  print "#define NM_FIRST 0x3400"
  print "#define NM_LAST 0x9fff"
  print "/* modern count, + 128 when the character is in Big5; 0 = no data */"
  print "static const unsigned char nm_now[] = {"
  for (u = 13312; u <= 40959; u++) printf "%d,%s", (u in now) ? now[u] + 128 : ts[u]+0, (u % 32 == 31 ? "\n" : "")
  print "};"
  print "/* 康熙 count; 0 = no data */"
  print "static const unsigned char nm_kx[] = {"
  for (u = 13312; u <= 40959; u++) {
    x = ur[u]; n = (u in now) ? now[u] : ts[u]+0
    if (n && res[u] >= 0 && n - res[u] < radst[x]) n = (u in now) ? n + ((x in form) ? radst[x] - form[x] : 0) : radst[x] + res[u]
    printf "%d,%s", n, (u % 32 == 31 ? "\n" : "")
  }
  print "};"
}' > "$OUT/strokes.h"
