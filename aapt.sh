#!/usr/bin/env bash
# aapt.sh BASEDIR BUILDDIR LOCAL_REPO FRAMEWORK_RES  (exec-maven-plugin, generate-sources)
# Unzips the .aar libraries (classes into target/classes), then runs Debian's aapt once over the app's and the
# libraries' res: R.java for the app and every library package, and the resource apk (with assets) Robolectric loads.
set -euo pipefail
BASE=$1 OUT=$2 REPO=$3 FRAMEWORK=$4
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "aapt.sh: no $t: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -e "$FRAMEWORK" ] || { echo "aapt.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }
GEN=$OUT/generated-sources/aapt
rm -rf "$GEN" "$OUT/aars" && mkdir -p "$GEN" "$OUT/aars" "$OUT/classes" "$OUT/test-classes"

unzip_into() { # ZIP DEST; unzip's status 1 is only a warning (e.g. an empty classes.jar)
  local rc=0; mkdir -p "$2"; unzip -qq -o "$1" -d "$2" || rc=$?
  [ "$rc" -le 1 ] || { echo "aapt.sh: unzip $1 failed ($rc)" >&2; exit 1; }
}

res_args=(-S "$BASE/src/main/res")   # app first: the leftmost -S wins
pkgs=()
for kind in main test; do
  list=$OUT/aars.txt classes=$OUT/classes
  [ "$kind" = test ] && { list=$OUT/aars-test.txt; classes=$OUT/test-classes; }
  [ -s "$list" ] || continue
  IFS=: read -r -a aars < "$list" || true
  for aar in "${aars[@]}"; do
    aar=${aar%$'\n'}; [ -n "$aar" ] || continue
    dir=$OUT/aars/$(dirname "${aar#"$REPO"/}")
    unzip_into "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_into "$jar" "$classes"; fi
    done
    [ "$kind" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt2-only syntax that aapt1 rejects: <id name=".."/>, <attr name="android:x" format="..">, "@id/x" before "@+id/x"
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then   # library has resources -> its code needs <its package>.R at runtime
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" ${extra:+--extra-packages "$extra"} "${assets[@]}" -F "$OUT/app-res.apk"
