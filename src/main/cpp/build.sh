#!/bin/sh
# Builds the native library and the data files for aapt.
# usage: build.sh <project dir> <java home> <native out dir> <merged res dir>
set -e
P="$1"; JH="$2"; OUT="$3"; RES="$4"
CPP="$P/src/main/cpp"
mkdir -p "$OUT"
CFLAGS="-O2 -funsigned-char -I$CPP -I$OUT -I$JH/include -I$JH/include/linux"
# tables made from served data (each script writes a header into $OUT)
for t in "$CPP"/tables/*.sh; do [ -f "$t" ] && sh "$t" "$OUT"; done
gcc -shared -fPIC $CFLAGS -o "$OUT/liblunarlibrary.so" "$CPP"/*.c -lm
gcc $CFLAGS -DLUNAR_GEN -o "$OUT/lunargen" "$CPP"/*.c "$CPP"/gen/*.c -lm
rm -rf "$RES"; mkdir -p "$RES"; cp -r "$P/src/main/res/." "$RES/"
mkdir -p "$RES/raw"
"$OUT/lunargen" "$RES/raw"
# pin only the raw files that the generator made (public.xml lists them all)
awk -v d="$RES/raw" '!/type="raw"/ { print; next }
	{ n = $0; sub(/.*name="/, "", n); sub(/".*/, "", n)
	  if (system("ls \"" d "/" n "\"* >/dev/null 2>&1") == 0) print }' \
	"$P/src/main/res/values/public.xml" > "$RES/values/public.xml"
