#!/usr/bin/env bash
# Run by `mvn` (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied
# every AAR to target/aars/ (compile+runtime scope) and target/aars-test/ (test scope only).
# 1. AAR classes (classes.jar, libs/*.jar) go into target/classes (test-only AARs: target/test-classes).
# 2. aapt1 links src/main/res plus every AAR's res into target/resources.ap_ and writes R.java for
#    each library package; those are compiled into target/classes. The app keeps its committed R.java.
# 3. Robolectric is pointed at the APK by com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v python3 >/dev/null || [ ! -f "$FW" ]; then
  echo "aapt.sh: needs 'apt-get install -y aapt android-framework-res python3'" >&2; exit 1
fi

# Nothing to do when the APK is newer than everything it is made from.
if [ -f "$T/resources.ap_" ] && [ -z "$(find pom.xml build src/main/AndroidManifest.xml src/main/res src/main/java/com/lorrotec/khojly/R.java \
     -newer "$T/resources.ap_" | head -1)" ]; then exit 0; fi

mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
shopt -s nullglob
rm -rf "$T/aar"
unpack() {  # unpack() AAR DIR: explode the AAR under target/aar/, put its classes in DIR
  local d=$T/aar/$(basename "$1" .aar) j
  mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}
for a in "$T"/aars/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars-test/*.aar; do unpack "$a" "$T/test-classes"; done

# AAR values are written for aapt2; two spellings aapt1 rejects are rewritten.
sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
       -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' "$T"/aar/*/res/values*/*.xml

# aapt1 wants an id declared before a layout refers to it (aapt2 does not): declare every id
# that the AARs' R.txt files list.
mkdir -p "$T/aar-ids/values"
{ echo '<resources>'
  cat "$T"/aar/*/R.txt | awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
  echo '</resources>'; } > "$T/aar-ids/values/ids.xml"

# The committed R.java is the one source of the app's numbers: every name in it is pinned in a
# public.xml (styles dotted there) and every id declared, since aapt1 checks public.xml before
# layouts add their @+ids. aapt1 wants attr as the first type, where R.java has anim: anim is
# linked at attr's number in R.java (0x7f03), attr is pinned first, and swap_types.py exchanges
# the two in the APK and in the library R classes afterwards.
mkdir -p "$T/app-public/values"
awk '/static final class/ { type = $5 }
     /public static int/ { name = $4; sub(/ *=.*/, "", name); id = $6; sub(/;/, "", id)
       if (type == "style") gsub(/_/, ".", name)
       if (type == "anim") id += 2 * 65536
       if (type == "id") ids = ids "<item type=\"id\" name=\"" name "\"/>\n"
       pub = pub sprintf("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id) }
     END { pub = pub "<public type=\"attr\" name=\"actionBarSize\" id=\"0x7f010000\"/>\n"
           printf "<resources>\n%s</resources>\n", ids > ids_out
           printf "<resources>\n%s</resources>\n", pub > pub_out }' \
  ids_out="$T/app-public/values/ids.xml" pub_out="$T/app-public/values/public.xml" \
  src/main/java/com/lorrotec/khojly/R.java

# The app's res comes first and wins; each AAR's res is an overlay after it.
res=(-S src/main/res -S "$T/app-public" -S "$T/aar-ids") assets=() pkgs=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/r-src"; mkdir -p "$T/r-src"
aapt package -f --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" "${assets[@]}" \
  -F "$T/resources.ap_" -m -J "$T/r-src" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -rf "$T/r-src/com/lorrotec/khojly"   # the committed R.java holds the app's ids
python3 build/swap_types.py "$T/resources.ap_"
find "$T/r-src" -name R.java -exec sed -i 's/0x7f01/0x7fXX/g; s/0x7f03/0x7f01/g; s/0x7fXX/0x7f03/g' {} +
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/r-src" -name R.java)

B=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_custom_package=com.lorrotec.khojly
PROPS
