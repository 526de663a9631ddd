#!/bin/sh
# Writes $1/redletter.h, the lunar red-letter days of the month data's row 4 (gen/gen_month.c), from
# the app's own table NoteView.RedLetterDay ("MMDD" + text), read from its source. A row's cells are
# split at spaces, so a space in a text is written "+", which the app's reader of row 4 drops; Java's
# \uXXXX escapes stand as C's.
set -e
export LC_ALL=C
SRC="$(dirname "$0")/../../java/com/renroTor/CFarmcale2100/NoteView.java"
awk 'index($0, "RedLetterDay = {") { on = 1
    print "/* Made by tables/redletter.sh from NoteView.RedLetterDay; not to be edited. */"
    print "static const struct { unsigned char m, d; const char *text; } red_letter_day[] = {"; next }
  on && /};/ { print "};"; exit }
  on && match($0, /"[0-9][0-9][0-9][0-9][^"]*"/) {
    s = substr($0, RSTART + 1, RLENGTH - 2); t = substr(s, 5); gsub(/ /, "+", t)
    printf " {%d, %d, \"%s\"},\n", substr(s, 1, 2), substr(s, 3, 2), t }' "$SRC" > "$1/redletter.h"
