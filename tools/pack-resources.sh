#!/usr/bin/env bash
# Packs src/main/res into <build>/lorvorix.ap_ with Debian's aapt, every resource that res/ defines
# pinned to its id in the given net/lorvorix/app/R.java (which stays the app's compiled R).
#   usage: tools/pack-resources.sh <build dir>
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
res=$out/res
rjava=src/main/java/net/lorvorix/app/R.java
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$res" && mkdir -p "$out" && cp -r src/main/res "$res"
mkdir -p "$res/values"

# type name value, for every constant of R.java (styleable arrays and indexes left out)
awk '/public static final class /{t=$5} /public static final int [A-Za-z_0-9]+ *= *0x/{
       sub(/.*int /,""); sub(/;.*/,""); split($0,a,/ *= */); if (t!="styleable") print t, a[1], a[2] }' \
    "$rjava" | sort -u > "$out/r-ids.txt"

# type name, for every resource that res/ defines
{
  for d in "$res"/*/; do
    dir=$(basename "$d"); type=${dir%%-*}
    [ "$type" = values ] && continue
    for f in "$d"*; do [ -f "$f" ] || continue; n=$(basename "$f"); echo "$type ${n%%.*}"; done
  done
  cat "$res"/values*/*.xml | tr "\n" " " | { grep -oE '<[a-z-]+( [a-z]+="[^"]*")+' || true; } | while read -r tag rest; do
    name=$(grep -oE 'name="[^"]*"' <<<"$rest" | head -1 | cut -d'"' -f2) || true
    [ -n "$name" ] || continue
    case "$tag" in
      "<item") t=$(grep -oE 'type="[^"]*"' <<<"$rest" | cut -d'"' -f2) || true; [ -n "$t" ] && echo "$t $name" || true ;;
      "<string-array"|"<integer-array"|"<array") echo "array $name" ;;
      "<attr") case "$name" in android:*) ;; *) echo "attr $name" ;; esac ;;
      "<string"|"<color"|"<dimen"|"<style"|"<integer"|"<bool"|"<drawable") echo "${tag#<} $name" ;;
    esac
  done
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" || true; } | sed 's|@+id/|id |'
} | sort -u > "$out/res-defined.txt"

# ids that only @+id creates must be declared for aapt to pin them (res/ declares no id by hand)
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" || true; } | sed 's|@+id/||' | sort -u | sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'
} > "$res/values/ids.xml"

awk 'BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>"; print "<resources>" }
     NR==FNR { id[$1 " " $2]=$3; next }
     { n=$2; gsub(/\./,"_",n); if (($1 " " n) in id) printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, id[$1 " " n] }
     END { print "</resources>" }' "$out/r-ids.txt" "$out/res-defined.txt" > "$res/values/public.xml"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -M src/main/AndroidManifest.xml -S "$res" "${assets[@]}" -I "$framework" -F "$out/lorvorix.ap_"
